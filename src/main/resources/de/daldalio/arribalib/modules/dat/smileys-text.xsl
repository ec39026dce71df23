<?xml version="1.0" encoding="UTF-8"?>
<!-- Texts of the DAT recommendations: adds the title. Everything else is copied. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">

	<xsl:template match="@*|node()">
		<xsl:copy><xsl:apply-templates select="@*|node()"/></xsl:copy>
	</xsl:template>

	<xsl:template match="/smileys">
		<xsl:copy>
			<xsl:apply-templates select="@*"/>
			<title>Empfehlung zur dualen Plättchenhemmung</title>
			<xsl:apply-templates select="node()"/>
		</xsl:copy>
	</xsl:template>

</xsl:stylesheet>
