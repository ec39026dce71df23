<?xml version="1.0" encoding="UTF-8"?>
<!-- Frame shared by all modules' ipf-<module>.xsl (they import it, see ipf-cvp.xsl): turns the
	print document al:consultation into an i:document with the practice address, the date, the
	module title, the patient, the module's own part (the importing stylesheet's template for
	al:result) and the comments. Texts are i:text keys, filled by the -text stage (ipf-text.xsl). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
	xmlns:al="http://daldalio.de/ns/arribalib" xmlns:i="http://daldalio.de/ns/arriba/ipf"
	exclude-result-prefixes="al">

	<xsl:param name="Creator"/>
	<xsl:param name="ISODate"/>

	<xsl:template match="/al:consultation">
		<i:document creator="{$Creator}" date="{$ISODate}">
			<i:address>
				<xsl:for-each select="al:practitioner/al:officeAddress/*[normalize-space()]">
					<i:line><xsl:value-of select="."/></i:line>
				</xsl:for-each>
			</i:address>
			<i:date><xsl:value-of select="al:print/al:date"/></i:date>
			<i:title><i:text key="title"/></i:title>
			<xsl:for-each select="al:patient[normalize-space(concat(al:forenames, al:surname))]">
				<i:patient>
					<i:text key="patient"/>
					<xsl:value-of select="concat(' ', al:forenames, ' ', al:surname)"/>
					<xsl:if test="normalize-space(al:birthdate)">
						<xsl:value-of select="concat(', ', al:birthdate)"/>
					</xsl:if>
				</i:patient>
			</xsl:for-each>
			<xsl:apply-templates select="al:result"/>
			<xsl:if test="al:result/al:messages/al:warning | al:result/al:messages/al:hint">
				<i:heading><i:text key="messages"/></i:heading>
				<xsl:for-each select="al:result/al:messages/al:warning | al:result/al:messages/al:hint">
					<i:para><xsl:value-of select="."/></i:para>
				</xsl:for-each>
			</xsl:if>
			<xsl:if test="al:print/al:additionalComments/al:line">
				<i:heading><i:text key="comments"/></i:heading>
				<xsl:for-each select="al:print/al:additionalComments/al:line">
					<i:para><xsl:value-of select="."/></i:para>
				</xsl:for-each>
			</xsl:if>
		</i:document>
	</xsl:template>

	<!-- A risk fraction (0.24) as a table row: label key risk.<name>, "24 %", and as the print's
		graphic type asks a bar and/or "24 von 100". -->
	<xsl:template match="al:risks/*" mode="row">
		<xsl:variable name="graphicType" select="/al:consultation/al:print/al:graphicType"/>
		<i:row>
			<i:cell><i:text key="risk.{local-name()}"/></i:cell>
			<i:cell><xsl:value-of select="format-number(. * 100, '0')"/> %</i:cell>
			<i:cell>
				<xsl:if test="not($graphicType = 'ONLY_SMILEYS')">
					<i:bar value="{.}"/>
				</xsl:if>
				<xsl:if test="$graphicType = 'ONLY_SMILEYS' or $graphicType = 'BARS_AND_SMILEYS'">
					<xsl:value-of select="format-number(. * 100, '0')"/>
					<i:text key="ofHundred"/>
				</xsl:if>
			</i:cell>
		</i:row>
	</xsl:template>
</xsl:stylesheet>
