<?xml version="1.0" encoding="UTF-8"?>
<!-- Last IPF stage of modules with a partner logo: copies the IPF document and puts the licence's
	partner logo (param partnerLogoDataUri) first. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
	xmlns:i="http://daldalio.de/ns/arriba/ipf">

	<xsl:param name="partnerLogoDataUri"/>

	<xsl:template match="@*|node()">
		<xsl:copy><xsl:apply-templates select="@*|node()"/></xsl:copy>
	</xsl:template>

	<xsl:template match="/i:document">
		<xsl:copy>
			<xsl:apply-templates select="@*"/>
			<xsl:if test="$partnerLogoDataUri != ''">
				<i:logo src="{$partnerLogoDataUri}"/>
			</xsl:if>
			<xsl:apply-templates select="node()"/>
		</xsl:copy>
	</xsl:template>
</xsl:stylesheet>
